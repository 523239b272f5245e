/*
 * Empty class: it declares no fields or methods.
 */
package com.jh.common.messagecenter.protocal;

public class BusinessHandler {
}
