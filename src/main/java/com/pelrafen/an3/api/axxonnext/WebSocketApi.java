package com.pelrafen.an3.api.axxonnext;

import kr.jadekim.rxjava.websocket.annotation.Channel;
import kr.jadekim.rxjava.websocket.annotation.Message;

public interface WebSocketApi
{

	@Message
	H6.a_2 sendMessage(Object object);

	@Channel
	H6.l_2<String> openChannel();

}
