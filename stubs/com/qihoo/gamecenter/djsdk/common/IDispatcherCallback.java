// Stand-in for the 360 pay SDK's callback type: receives the SDK's JSON answer.
package com.qihoo.gamecenter.djsdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
