/*
 * A marker annotation with no members, kept at runtime so it can be found through reflection.
 */
package com.ixtetia.oolagongyi.comm.annotations

@Retention(AnnotationRetention.RUNTIME)
annotation class Bean
