/*
 * Pairs a GroupChat message with a long sequence number. The no-argument constructor supplies an
 * empty GroupChat and -1 as the number, and the two-argument constructor stores whatever it is
 * given, null included.
 */
package com.huawei.imsdk;

import com.huawei.imsdk.msg.chat.GroupChat;

public class ChatMessageDataModel {

	private GroupChat groupChat;
	private long sno;
	
	
	public ChatMessageDataModel(GroupChat gNotifyMessage, long sno){
		this.groupChat = gNotifyMessage;
		this.sno = sno;

	}
	
	public ChatMessageDataModel(){
		this.groupChat = new GroupChat();
		this.sno = -1;
	}

	public GroupChat getGroupChat() {
		return groupChat;
	}

	public void setGroupChat(GroupChat groupChat) {
		this.groupChat = groupChat;
	}

	public long getSno() {
		return sno;
	}

	public void setSno(long sno) {
		this.sno = sno;
	}
	
	
}
