package com.galdefen.core.listener;

public interface UniversalListener {

	void callback(String... params);
}
