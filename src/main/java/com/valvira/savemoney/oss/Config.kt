package com.valvira.savemoney.oss

/**
 * Aliyun OSS settings for image uploads (OssTools): the region endpoint and the public address
 * that uploaded objects are read from (bucket "example-bucket").
 */
object Config {
    const val OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com"
    const val OSS_IMGPATH_HEADER = "https://example-bucket.oss-cn-hangzhou.aliyuncs.com"
}
