/*
 * Declares no methods, so implementing it adds no members.
 */
package com.jh.news.news.model;

public interface IRemoveHotPoint {
}
