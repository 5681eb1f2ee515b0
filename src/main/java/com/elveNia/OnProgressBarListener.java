/*
 * Callback that reports the current progress value and its maximum.
 */
package com.elveNia;

/**
 * 回调接口，更新进度数值
 */
public interface OnProgressBarListener
{
    void onProgressChange(int current, int max);
}
