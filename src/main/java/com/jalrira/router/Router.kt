/*
 * Maps string paths to Activity classes and starts activities by path. A single process-wide
 * instance comes from getInstance. init must run first: it scans the given package for IRouteLoad
 * implementations and lets each one add entries to the shared Hashtable. The start methods look up
 * the path, copy supported extras into an Intent and launch it, doing nothing when the path is
 * unknown.
 */
package com.jalrira.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import java.io.Serializable
import java.util.Hashtable

/**
 * 路由器
 *
 */
class Router {

    /**
     * 路由表，存储所有已注册的Activity路径
     */
    private val router = Hashtable<String, Class<out Activity>>()

    companion object {
        /**
         * 单例模式
         */
        @Volatile
        private var instance: Router? = null

        /**
         * 获取单例
         *
         * @return 单例
         */
        fun getInstance(): Router {
            // Double-checked locking: the unlocked check skips synchronization once the instance
            // exists, and @Volatile makes other threads see a fully built instance.
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = Router()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 初始化：加载所有path
     *
     * @param application 应用application
     * @param packageName 项目包名
     */
    fun init(application: Application, packageName: String) {
        val classNames = ClassUtils.getClassNamesByPackageName(application, packageName)
        classNames.forEach {
            // Every class matching the prefix is loaded, not only loaders. Each loader needs a
            // public no-argument constructor for newInstance.
            val clazz = Class.forName(it)
            if(IRouteLoad::class.java.isAssignableFrom(clazz)) {
                val instance = clazz.newInstance() as IRouteLoad
                // All loaders write into one table, so a path registered by two loaders keeps the
                // class from whichever loader runs last.
                instance.loadInto(router)
            }
        }
    }

    fun startActivity(activity: Context, path: String) {
        startActivity(activity, path, null)
    }

    fun startActivity(activity: Context, path: String, extra: Map<String, Any?>?) {
        // An unregistered path, or a call made before init, returns null and the launch is skipped
        // without an error.
        val clazz = router.get(path)
        if(clazz != null) {
            val intent = Intent(activity, clazz)
            handleIntent(intent, extra)
            activity.startActivity(intent)
        }
    }

    fun startActivityForResult(activity: Activity, path: String, requestCode: Int) {
        startActivityForResult(activity, path, null, requestCode)
    }

    fun startActivityForResult(activity: Activity, path: String, extra: Map<String, Any?>?, requestCode: Int) {
        val clazz = router.get(path)
        if(clazz != null) {
            val intent = Intent(activity, clazz)
            handleIntent(intent, extra)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun handleIntent(intent: Intent, extra: Map<String, Any?>?) {
        if(extra != null) {
            extra.forEach {
                val value = it.value
                // Only String, Int and Serializable values are copied; null values and other types
                // are dropped. Int is tested before Serializable so that the flag key gets its own
                // handling.
                when(value) {
                    is String -> intent.putExtra(it.key, value)
                    is Int ->
                        if(it.key == KEY.INTENT_FLAG_TAG) {
                            // The reserved intentFlag key with an Int value replaces the Intent's
                            // flags instead of becoming an extra. For example, mapping it to
                            // Intent.FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity
                            // Context.
                            intent.flags = value
                        } else {
                            intent.putExtra(it.key, value)
                        }
                    is Serializable -> intent.putExtra(it.key, value)
                }
            }
        }
    }

    object KEY {
        /**
         * Reserved key that handleIntent reads as Intent flags rather than as an extra.
         */
        const val INTENT_FLAG_TAG = "intentFlag"
    }
}
