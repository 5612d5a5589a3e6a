/*
 * Wraps methods annotated with SingleClick and drops a call when the same method with the same
 * arguments ran less than the annotation's value in milliseconds earlier. Only one last time and
 * tag are kept for all annotated methods, so a call with another tag runs and starts a new window.
 */
package com.jalrira.encyclopedias.aop

import com.jalrira.network.log.LogUtil

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

/**
 * @Description: SingleClick Aspect class
 */
@Aspect
class SingleClickAspect {
    private var lastTime = 0L
    private var lastTag: String? = null

    @Pointcut("execution(@com.jalrira.encyclopedias.aop.SingleClick * *(..))")
    fun method() {}

    @Around("method() && @annotation(singleClick)")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {
        val methodSignature = joinPoint.signature as CodeSignature
        val methodName = methodSignature.declaringType.name + "." + methodSignature.name
        // Tag identifies the call by method and arguments
        val builder = StringBuilder("$methodName(")
        val args = joinPoint.args
        for (i in args.indices) {
            val arg = args[i]
            if (i == 0) {
                builder.append(arg)
            } else {
                builder.append(", ").append(arg)
            }
        }
        builder.append(")")
        val tag = builder.toString()
        val currentTime = System.currentTimeMillis()
        // With value 1000, an identical call 400 ms after the last run returns without running,
        // and one at 1000 ms runs. A dropped call leaves lastTime unchanged.
        if (currentTime - lastTime < singleClick.value && tag == lastTag) {
            LogUtil.d("SingleClick")
            return
        }
        lastTime = currentTime
        lastTag = tag
        joinPoint.proceed()
    }
}
