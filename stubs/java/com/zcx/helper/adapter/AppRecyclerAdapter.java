// Replacement for the unavailable com.zcx.helper library: a RecyclerView adapter over a list of
// Items, each item class shown by a registered ViewHolder class (made by reflection with
// (AppRecyclerAdapter, Context, View), inflating its resourceId(), @BoundView fields bound).
package com.zcx.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.bound.BoundViewBinder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder<?>> {
    private final Context context;
    private final List<Item> list = new ArrayList<>();
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private final Map<Class<?>, Integer> layouts = new HashMap<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    public void setList(List<? extends Item> items) {
        list.clear();
        list.addAll(items);
    }

    public void addList(List<? extends Item> items) {
        list.addAll(items);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (Class<?> c = list.get(position).getClass(); c != null; c = c.getSuperclass()) {
            int i = itemClasses.indexOf(c);
            if (i >= 0) return i;
        }
        throw new IllegalStateException("no holder for " + list.get(position).getClass().getName());
    }

    @Override
    public ViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends ViewHolder> type = holderClasses.get(viewType);
        Integer layout = layouts.get(type);
        if (layout == null) layouts.put(type, layout = make(type, new View(context)).resourceId());
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        ViewHolder<?> holder = make(type, view);
        BoundViewBinder.bind(holder, view);
        holder.setIsRecyclable(holder.reuse());
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder<?> holder, int position) {
        ((ViewHolder<Item>) holder).load(position, list.get(position));
    }

    private ViewHolder<?> make(Class<? extends ViewHolder> type, View view) {
        try {
            Constructor<? extends ViewHolder> k = type.getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            k.setAccessible(true);
            return k.newInstance(this, context, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }

    /** Base of the list's items. */
    public static class Item {
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        public abstract void load(int position, T t);

        public abstract int resourceId();

        /** Whether RecyclerView may recycle this holder. */
        public boolean reuse() {
            return true;
        }
    }
}
