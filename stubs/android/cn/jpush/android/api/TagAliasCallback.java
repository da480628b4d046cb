// Stand-in for the JPush client (not the real SDK): the callback the alias call answers.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
