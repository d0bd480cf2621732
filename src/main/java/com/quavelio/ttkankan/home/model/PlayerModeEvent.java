/*
 * Carries a single public flag that starts out false.
 */
package com.quavelio.ttkankan.home.model;

/**
 * 播放器模式事件：active 为 true 时首页进入播放模式（隐藏标题栏和底部标签，禁止左右滑动）。
 */
public class PlayerModeEvent {

	public boolean active;
}
