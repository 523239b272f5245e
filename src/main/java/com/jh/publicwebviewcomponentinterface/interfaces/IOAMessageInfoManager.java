/*
 * An empty marker interface that declares no methods.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

public interface IOAMessageInfoManager {
}
