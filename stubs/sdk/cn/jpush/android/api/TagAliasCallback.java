// Stand-in for the JPush push client (cn.jpush.android.api): result of setting an alias, 0 on success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
