/*
 * Retrofit interface for the group tree. It fetches the whole tree, the members of one group by
 * id, and the groups that contain a given video source.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.Group
import com.pelrafen.an3.model.GroupContains
import com.pelrafen.an3.model.GroupMembers

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Path

interface `AxxonNextApi$GroupsApi` {

    @GET("group")
    fun getTree(): Observable<Group>

    @GET("group/{id}")
    fun members(@Path("id") groupId: String): Observable<GroupMembers>

    /**
     * The path placeholder is id even though the argument is a video source id, so that value
     * fills group/contains/{id}.
     */
    @GET("group/contains/{id}")
    fun contains(@Path("id") videoSourceId: String): Observable<GroupContains>

}
