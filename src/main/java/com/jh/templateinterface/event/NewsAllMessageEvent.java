/*
 * Wraps the content in a nested Message and keeps the two type strings beside it. No setters
 * exist, so nothing changes after construction. The base event gets an empty text and tag 0, so
 * those base fields carry nothing here.
 */
package com.jh.templateinterface.event;

import com.jh.eventControler.BaseEvent;

/** One pushed message for the news component, with the ProductType and ProductSecondType of its packet. */
public class NewsAllMessageEvent extends BaseEvent {
	private Message message;
	private String productType;
	private String productSecondType;

	public NewsAllMessageEvent(String content, String productType, String productSecondType) {
		super("", 0);
		this.message = new Message(content);
		this.productType = productType;
		this.productSecondType = productSecondType;
	}

	public Message getMessage() {
		return message;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductSecondType() {
		return productSecondType;
	}

	/**
	 * Holds only the text: getMessage().getContent() returns the string given to the outer
	 * constructor.
	 */
	public static class Message {
		private String content;

		public Message(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}
}
