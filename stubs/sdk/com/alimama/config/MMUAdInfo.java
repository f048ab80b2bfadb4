package com.alimama.config;

/** Stand-in for the Alimama ad SDK's ad data. */
public class MMUAdInfo {
}
