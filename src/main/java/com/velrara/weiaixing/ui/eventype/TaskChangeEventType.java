package com.velrara.weiaixing.ui.eventype;

// 任务发生变化的通知
public class TaskChangeEventType {
}
