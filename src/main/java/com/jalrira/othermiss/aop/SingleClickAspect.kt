/*
 * AspectJ around-advice that drops repeat calls to methods marked with SingleClick. Each call is
 * keyed by its class, method name and argument values. A call is skipped when its key matches the
 * previous one within the annotation's window.
 */
package com.jalrira.othermiss.aop

import com.jalrira.network.log.LogUtil
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

@Aspect
class SingleClickAspect {
    /**
     * The aspect is a singleton, so one lastTime and lastTag pair is shared by every annotated
     * method, and a call to another method resets the window.
     */
    private var lastTime: Long = 0
    private var lastTag: String? = null

    @Pointcut("execution(@com.jalrira.othermiss.aop.SingleClick * *(..))")
    fun method() {
    }

    /**
     * 同一方法以相同参数在 singleClick.value 毫秒内重复调用时忽略本次调用
     */
    @Around("method() && @annotation(singleClick)")
    @Throws(
        Throwable::class
    )
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {
        val signature = joinPoint.signature as CodeSignature
        val className = signature.declaringType.name
        val methodName = signature.name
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
        // With the default of 1000, an identical call 400 ms later is only logged, while one 1200
        // ms later proceeds and restarts the window.
        if (time - lastTime < singleClick.value && tag.equals(lastTag)) {
            LogUtil.d("SingleClick")
        } else {
            lastTime = time
            lastTag = tag
            joinPoint.proceed()
        }
    }
}
