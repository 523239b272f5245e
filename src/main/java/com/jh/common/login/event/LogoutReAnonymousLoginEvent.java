package com.jh.common.login.event;

/** Posted when a logout has gone on anonymously. */
public class LogoutReAnonymousLoginEvent {
}
