/*
 * Holds one integer follow flag, is_focused, for a follow-state check.
 */
package com.alnolia.ttkk.focus.model.entity;

/**
 * 判断是否关注
 */
public class FocusCheck {
    public int is_focused;
}
