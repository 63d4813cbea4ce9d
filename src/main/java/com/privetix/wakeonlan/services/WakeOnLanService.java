/*
 * Retrofit declaration of the remote wake endpoint: a GET to wakeonlan.php under the configured
 * base URL, with host, port, MAC and packet count as query parameters.
 */
package com.privetix.wakeonlan.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WakeOnLanService {
    @GET("wakeonlan.php")
    Call<ResponseBody> wakeUpDevice(@Query("ip") String ip,
                                             @Query("port") int port,
                                             @Query("mac") String mac,
                                             @Query("num") int packetNumber);
}
