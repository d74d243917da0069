package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the description of a newer version. The stand-in never has
 * one to give.
 */
public class UpdateResponse {
}
