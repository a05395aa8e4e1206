/*
 * Maps a Retrofit response to an exception, or to null when it finds nothing suitable.
 */
package team.magora.java.network.retrofit.processor

import retrofit2.Response

import team.magora.java.misc.Converter

interface RespExConverter : Converter<Response<*>, Exception?>
