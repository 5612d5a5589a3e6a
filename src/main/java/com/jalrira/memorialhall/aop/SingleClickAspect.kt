/*
 * Intercepts every call to a @SingleClick function and drops a repeat of the same call that
 * arrives inside the annotation's window; any other call runs the original method.
 */
package com.jalrira.memorialhall.aop

import com.jalrira.network.log.LogUtil

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature

@Aspect
class SingleClickAspect {
    /**
     * lastTime and lastTag hold the last call that actually ran. They are shared by all annotated
     * methods, so a call from another method, or one with other arguments, breaks the repeat
     * match.
     */
    private var lastTime:Long = 0
    private var lastTag: String? = null
    @Pointcut("execution(@com.jalrira.memorialhall.aop.SingleClick * *(..))")
    fun method() {

    }

    // Skips a call when the same method with the same arguments ran within singleClick.value ms
    @Around("method() && @annotation(singleClick)")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {
        var signature:CodeSignature = joinPoint.signature as CodeSignature
        var className = signature.declaringType.name
        var methodName = signature.name
        val sb = StringBuilder(className+"."+methodName)
        sb.append("(")
        for(i in joinPoint.args.indices){
            val arg = joinPoint.args[i]
            if(i==0){
                sb.append(arg)
            }else{
                sb.append(", "+arg)
            }
        }
        sb.append(")")
        val tag = sb.toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Example with value 1000: a call at 0 ms runs, the same call at 600 ms is skipped, and at
        // 1200 ms it runs again, because skipped calls leave lastTime unchanged.
        if(currentTimeMillis - lastTime < singleClick.value && tag == lastTag){
            LogUtil.d("SingleClick")
            return
        }
        lastTime = currentTimeMillis
        lastTag = tag
        joinPoint.proceed()
    }
}
