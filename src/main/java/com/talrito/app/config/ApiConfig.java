package com.talrito.app.config;

/** 同一份设置的另一个名字（ApiConfig.serverUrl 即 AppConfig.serverUrl）。 */
public class ApiConfig extends AppConfig {
}
