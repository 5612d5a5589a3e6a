/*
 * Runtime-visible annotation marking functions and property accessors for debounced clicking; the
 * interval defaults to 1000.
 */
package com.jalrira.life.aop

/*
* 防快速点击的注解
*
*  @SingleClick
    fun onQuestionItem(){
    }
* */
@Target(
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER
)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(
        //每次点击的最大间隔时间
        val value :Long=1000L
)
