/*
 * An around-advice intercepts every method annotated with SingleClick and skips a call that
 * repeats the previous one within the annotation's window. A key made of the method name and its
 * argument values decides whether two calls are the same.
 */
package com.jalrira.mine.aop

import com.jalrira.network.log.LogUtil
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

@Aspect
class SingleClickAspect {
    /**
     * One aspect instance holds this state for all annotated methods, so a call to another method
     * or with other arguments resets the window.
     */
    private var lastTime:Long = 0
    private var lastTag:String? = null

    @Pointcut("execution(@com.jalrira.mine.aop.SingleClick * *(..))")
    fun method() = Unit

    @Around("method() && @annotation(singleClick)")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {

        val signature = joinPoint.signature as CodeSignature
        val tag = signature.declaringType.name + "." + signature.name
        // With no arguments the range 0..-1 is empty, giving a key such as "Foo.bar()".
        val key = with(StringBuilder(tag)) {
            append("(")
            for (i in 0..joinPoint.args.size-1) {
                val o = joinPoint.args[i]
                if (i == 0) {
                    append(o)
                }else {
                    append(", ")
                    append(o)
                }
            }
            append(")")
            toString()
        }
        val nowTime = System.currentTimeMillis()
        val duration = nowTime - lastTime

        // With value 1000, a call at 5000 ms runs; the same key at 5600 ms is skipped and lastTime
        // is left unchanged, so a repeat at 6100 ms runs again.
        if (duration < singleClick.value && key == lastTag) {
            //防止快速点击(在设定时间内和上次点击相同)
            LogUtil.d("SingleClick")

        }else {
            //可以点击
            lastTime = nowTime
            lastTag = key

            joinPoint.proceed()
        }
    }

}
