/*
 * Declares a websocket binding through the rxjava websocket library's annotations: sendMessage
 * sends one object and signals completion, and openChannel emits incoming text messages.
 */
package com.pelrafen.an3.api.axxonnext;

import kr.jadekim.rxjava.websocket.annotation.Channel;
import kr.jadekim.rxjava.websocket.annotation.Message;

public interface WebSocketApi
{

	@Message
	io.reactivex.rxjava3.core.Completable sendMessage(Object object);

	@Channel
	io.reactivex.rxjava3.core.Observable<String> openChannel();

}
