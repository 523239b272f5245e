package com.jh.lbscomponentinterface.interfaces;

/** The location component's manager; this app holds no location component. */
public interface ILBSInterfaceManager {
}
