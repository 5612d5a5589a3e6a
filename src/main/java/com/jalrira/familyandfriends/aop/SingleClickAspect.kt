/*
 * Wraps every @SingleClick function: it builds a tag from the declaring class, the method name and
 * the argument strings, then skips the call if that same tag ran less than the annotation's value
 * ago. lastTime and lastTag are its only memory and are shared by all annotated methods, so any
 * call with a different tag in between resets the check.
 */
package com.jalrira.familyandfriends.aop

import com.jalrira.network.log.LogUtil

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

/**
 * 防止抖动点击
 */
@Aspect
class SingleClickAspect {
    private var lastTime:Long = 0
    private var lastTag:String? = null

    @Pointcut("execution(@com.jalrira.familyandfriends.aop.SingleClick * *(..))")//方法切入点
    fun method() {
    }

    @Around("method() && @annotation(singleClick)")
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {
        val codeSignature = joinPoint.signature as CodeSignature
        val className = codeSignature.declaringType.name
        val methodName = codeSignature.name
        val stringBuilder = StringBuilder(className + "." + methodName)
        stringBuilder.append("(")
        // Arguments are part of the tag, so calls whose arguments print differently, such as taps
        // on different list items, are not throttled against each other.
        for (i in joinPoint.args.indices) {
            val o = joinPoint.args[i]
            if (i == 0) {
                stringBuilder.append(o)
            } else {
                stringBuilder.append(", ").append(o)
            }
        }
        stringBuilder.append(")")
        val tag = stringBuilder.toString()

        val time = System.currentTimeMillis()
        // Example with value 1000: for two calls with the same tag at 5000 ms and 5600 ms, the
        // second is skipped. A skip leaves lastTime unchanged, so a third call at 6100 ms
        // proceeds. The very first call always runs because lastTag starts null.
        if (time - lastTime < singleClick.value && tag == lastTag) {
            LogUtil.d("SingleClick")
            return
        }

        lastTime = time
        lastTag = tag
        joinPoint.proceed()
    }
}
