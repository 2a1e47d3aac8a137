package com.brabeRio;

/** Progress wheel that StorageManagerActivity declares a field of; no member of it is used. */
public class ProgressWheel {
}
