/*
 * Removes a path from disk, deleting the contents of a folder before the folder itself.
 */
package com.valvira.savemoney.tools

import java.io.File

/**
 * Deletes files and folders from disk.
 */
class DeleteUtil {

    /**
     * Deletes the file or the folder at path with everything in it; a missing path does nothing.
     */
    fun delete(path: String) {
        // The Boolean result of deleteRecursively is dropped.
        File(path).deleteRecursively()
    }
}
