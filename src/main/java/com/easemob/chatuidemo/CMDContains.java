/*
 * Callback contract that receives a command as a type string plus its content.
 */
package com.easemob.chatuidemo;

public interface CMDContains {
	public void getCmd(String cmdType,String cmd);	//接收cmd命令
}
