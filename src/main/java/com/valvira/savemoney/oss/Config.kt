/*
 * Both values are computed once, when the object is first used. A non-null API.LOCAL_URL replaces
 * the regional endpoint and prefixes the image path; otherwise the fixed public addresses apply.
 */
package com.valvira.savemoney.oss

import com.valvira.savemoney.httpRequest.API

/**
 * Aliyun OSS settings for image uploads (OssTools): the region endpoint and the public address
 * that uploaded objects are read from (bucket "example-bucket"). With the setting that points the
 * app at the backend stand-in (API.LOCAL_URL) both follow it; its IP endpoint is addressed by path.
 */
object Config {
    val OSS_ENDPOINT = API.LOCAL_URL ?: "https://oss-cn-hangzhou.aliyuncs.com"
    val OSS_IMGPATH_HEADER = API.LOCAL_URL?.let { "$it/example-bucket" } ?: "https://example-bucket.oss-cn-hangzhou.aliyuncs.com"
}
