// Stand-in for the Sina DNSCache library (not served by any registry): keeps the host names the
// app asks it to preload. It resolves none of them: a lookup would send a DNS query from every
// start to the machine's resolver, and nothing in the app reads the cache back (its HTTP and
// sockets resolve their own host names). Written from the app's callers.
package com.sina.util.dnscache;

import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class DNSCache {

    private static DNSCache instance;

    private final Set<String> domains = new LinkedHashSet<String>();

    public static synchronized void Init(Context context) {
        if (instance == null) {
            instance = new DNSCache();
        }
    }

    public static synchronized DNSCache getInstance() {
        return instance;
    }

    public synchronized void preLoadDomains(String[] domains) {
        this.domains.addAll(Arrays.asList(domains));
    }
}
