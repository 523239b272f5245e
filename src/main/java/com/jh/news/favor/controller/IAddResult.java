/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.jh.news.favor.controller;

public interface IAddResult {
}
