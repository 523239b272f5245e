/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.jh.common.messagecenter;

public interface IMessageHandler {
}
