package com.lorvotix.seltarix.datastore.database;

import app.core.ChatDataOpenHelper;
import app.core.ChatDataStore;
import app.core.KClass2;
import app.core.LazyValue;
import app.core.OpenHelper;
import app.core.ProviderFactory3;
import app.core.Reflection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.a;
import kotlin.collections.EmptyList;

@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The DAO is built on first access through the lazy holder, not when the database is
     * constructed.
     */
    public final LazyValue chatDaoLazy = a.a(new ProviderFactory3(2, this));

    @Override
    public final ChatDataStore chatDao() {
        return (ChatDataStore) this.chatDaoLazy.getValue();
    }

    @Override
    public final List c(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final androidx.room.a d() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        // "ChatData" is the only table name passed in, and both maps start empty.
        return new androidx.room.a(this, linkedHashMap, linkedHashMap2, "ChatData");
    }

    @Override
    public final OpenHelper e() {
        return new ChatDataOpenHelper(this);
    }

    @Override
    public final Set i() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap j() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        KClass2 kClass = Reflection.getKClass(ChatDataStore.class);
        // The getClass() result is discarded. The call only dereferences Companion.
        ChatDataStore.Companion.getClass();
        // ChatDataStore is registered with an empty list.
        linkedHashMap.put(kClass, EmptyList.l);
        return linkedHashMap;
    }
}
