/*
 * Immutable result flag plus message, filled from a server JSON reply.
 */
package com.bridenor.model;

public class Msg {
	private boolean result;
	private String msg;

	public Msg(boolean result, String msg){
		this.result=result;
		this.msg=msg;
	}
	public boolean getResult(){
		return result;
	}
	public String getMsg(){
		return msg;
	}
}
