/*
 * Lists class names under a package prefix by reading the dex entries of the app's installed APK
 * files. getSourcePaths collects the base APK path first and then any split APK paths.
 * getClassNamesByPackageName opens each path as a DexFile and keeps the entry names that match the
 * prefix. Router.init uses the result to find route loaders.
 */
package com.jalrira.router

import android.app.Application
import android.content.Context
import android.os.Build
import dalvik.system.DexFile
import java.io.IOException

class ClassUtils {
    companion object {

        private fun getSourcePaths(context: Context): List<String> {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            val sourcePaths = mutableListOf<String>()
            sourcePaths.add(applicationInfo.sourceDir)//默认源（注意是list的第一个元素是base.apk）
            // Split APKs exist only from API 21. splitSourceDirs is null when the app has no
            // splits.
            if (Build.VERSION.SDK_INT >= 21) {//apk在Android 5.0及以上版本分割
                val splitSourceDirs = applicationInfo.splitSourceDirs
                if (splitSourceDirs != null) {//分割源
                    sourcePaths.addAll(splitSourceDirs)
                }
            }
            return sourcePaths
        }

        fun getClassNamesByPackageName(context: Application, packageName: String): Set<String> {
            // Kept as a set, so a class that appears in more than one APK is reported once.
            val classNames = mutableSetOf<String>()

            getSourcePaths(context).forEach { path:String ->
                var dexfile: DexFile? = null

                try {
                    dexfile = DexFile(path)
                    val entries = dexfile.entries()

                    while (entries.hasMoreElements()) {
                        val className = entries.nextElement()

                        // This is a plain string prefix test with no package boundary: "com.app"
                        // also matches "com.apple.Foo".
                        if(className.startsWith(packageName)) {
                            classNames.add(className)
                        }
                    }
                } catch (e: IOException) {
                    // An unreadable APK is skipped after the error is printed, and the remaining
                    // paths are still scanned.
                    e.printStackTrace()
                } finally {
                    try {
                        // Closed in finally so the dex file is released even when enumeration
                        // throws.
                        dexfile?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            return classNames
        }
    }

}
