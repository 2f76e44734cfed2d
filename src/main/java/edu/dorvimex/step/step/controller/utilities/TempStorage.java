/*
 * Stores values by string key in a HashMap owned by the shared static instance, so all callers of
 * that field see the same entries.
 */
package edu.dorvimex.step.step.controller.utilities;

import java.util.HashMap;

/**
 * class for storing static temporary storages
 * singleton by origin
 */
public class TempStorage {
    public static TempStorage storage = new TempStorage();
    private HashMap<String,Object> map = new HashMap<String, Object>();
    public boolean setObject(String key,Object value){
        // An existing key is never overwritten: the call returns false and keeps the old value, so
        // delete first to replace it.
        if(map.containsKey(key))return false;
        map.put(key,value);
        return true;
    }
    public Object getObject(String key){
        // null means either an absent key or one stored with null; hasObject tells them apart.
        if(map.containsKey(key))return map.get(key);
        return null;
    }
    public boolean deleteObject(String key){
        if(map.containsKey(key)){
            map.remove(key);
            return true;
        }
        return false;
    }
    public boolean hasObject(String key){
        return map.containsKey(key);
    }
}
