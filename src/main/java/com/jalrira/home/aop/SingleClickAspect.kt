/*
 * Wraps every method annotated with SingleClick and drops a call when the same method with the
 * same arguments ran less than the annotation's value, in milliseconds, ago. lastTime and lastTag
 * are shared by all annotated methods this aspect instance handles, so a call to a different
 * method starts a new window.
 */
package com.jalrira.home.aop

import com.jalrira.network.log.LogUtil
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

@Aspect
class SingleClickAspect {
    private var lastTime: Long = 0
    private var lastTag: String? = null

    @Pointcut("execution(@com.jalrira.home.aop.SingleClick * *(..))")
    fun method() {
    }

    @Around("method() && @annotation(singleClick)")
    @Throws(
        Throwable::class
    )
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {
        val signature = joinPoint.signature as CodeSignature
        val className = signature.declaringType.name
        val methodName = signature.name
        // The tag joins the arguments' string forms, e.g. "Foo.onItemClick(null, view, 2)", so
        // taps on different positions give different tags and both pass.
        val sb = StringBuilder("$className.$methodName")
        sb.append("(")
        val values = joinPoint.args
        for (i in values.indices) {
            val value = values[i]
            if (i == 0) {
                sb.append(value)
            } else {
                sb.append(", ").append(value)
            }
        }
        val tag = sb.append(")").toString()
        val time = System.currentTimeMillis()
        // With value 1000, a repeat after 400ms is dropped and one after 1200ms runs.
        if (time - lastTime < singleClick.value && tag.equals(lastTag)) {
            // A dropped call leaves lastTime as it was, so the window still counts from the last
            // call that ran.
            LogUtil.d("SingleClick")
        } else {
            lastTime = time
            lastTag = tag
            joinPoint.proceed()
        }
    }
}
