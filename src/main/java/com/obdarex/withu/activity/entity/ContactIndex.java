/*
 * Builds a four-level contact index from nested JSON: categories hold groups, groups hold items,
 * and items hold persons, each entry tagged with an index letter. The constructor reads only the
 * top level. Each container entry keeps its child JSON object and fills its child list only when
 * its parse method is called, so deeper levels are parsed one level per call. A JSON object with
 * an "id" or "en" key is read as a leaf carrying code and english, and any other object as a
 * container. The static comparators sort each level by letter.
 */
package com.obdarex.withu.activity.entity;

import com.obdarex.withu.util.ContactHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactIndex implements Serializable {

    /**
     * Shared comparators that sort each level by its letter field alone; entries with the same
     * letter compare as 0.
     */
    public static Comparator<Category> categoryComparator = new CategoryComparator();
    public static Comparator<Item> itemComparator = new ItemComparator();
    public static Comparator<Person> personComparator = new PersonComparator();
    public static Comparator<Group> groupComparator = new GroupComparator();
    /**
     * Stays null after the no-argument constructor or null JSON; otherwise filled in the order
     * JSONObject.names() returns the keys.
     */
    public List<Category> categories;

    public ContactIndex() {
    }

    /**
     * Turns each top-level key into a Category. For example, {"Friends":{"id":"7","en":"Friends"}}
     * gives one leaf category with code "7", expandable false and null groups.
     */
    public ContactIndex(JSONObject contactIndex) {
        if (contactIndex != null) {
            try {
                this.categories = new ArrayList();
                JSONArray keyArray = contactIndex.names();
                for (int k = 0; k < keyArray.length(); k++) {
                    String key = keyArray.getString(k);
                    JSONObject contacts = contactIndex.getJSONObject(key);
                    Set<String> subKeys = new HashSet();
                    Iterator<?> mapKeys = contacts.keys();
                    while (mapKeys.hasNext()) {
                        subKeys.add(mapKeys.next().toString());
                    }
                    if (subKeys.contains("id") || subKeys.contains("en")) {
                        ContactIndex.Category category = new ContactIndex.Category();
                        category.key = key;
                        category.letter = toIndexLetter(category.key);
                        // getString throws JSONException when the key is absent, so a leaf with
                        // only one of "id" or "en" ends the whole loop in the catch below.
                        category.code = contacts.getString("id");
                        category.english = contacts.getString("en");
                        category.expandable = false;
                        category.groups = null;
                        this.categories.add(category);
                    } else {
                        ContactIndex.Category category = new ContactIndex.Category();
                        category.key = key;
                        category.letter = toIndexLetter(category.key);
                        category.expandable = true;
                        category.json = contacts;
                        category.groups = new ArrayList();
                        this.categories.add(category);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a name to its index bucket: the first character of what ContactHelper's toPinyin
     * returns, upper-cased, if it is A–Z, else "#". For example, a result starting with "w" gives
     * "W" and one starting with "3" gives "#". It never returns "@", though the comparators order
     * that letter first.
     */
    public static String toIndexLetter(String name) {
        String firstWord = ContactHelper.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
        return firstWord.matches("[A-Z]") ? firstWord.toUpperCase() : "#";
    }

    public List<ContactIndex.Category> getCategories() {
        return this.categories;
    }

    /**
     * Second level: a child of a container Category, itself either a leaf or a container whose
     * items come from json.
     */
    public static class Group implements Serializable {
        public String key;
        public String english;
        public String code;
        public String letter;
        /**
         * True for containers; leaves have it false and a null child list.
         */
        public boolean expandable;
        public List<Item> items;
        /**
         * json is transient, so Java serialization drops it and a deserialized copy has nothing
         * left to parse.
         */
        public transient JSONObject json;

        /**
         * Equality rests on key alone; entries with null keys are unequal unless they are the same
         * object.
         */
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null) {
                    result = false;
                } else if (getClass() != o.getClass()) {
                    result = false;
                } else {
                    ContactIndex.Group that = (ContactIndex.Group) o;
                    if (this.key == null || that.key == null || !this.key.equals(that.key)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        /**
         * Appends one Item per key in json, using the same leaf test as the constructor, and
         * returns the items list itself. It needs a container group: on a leaf, json is null, the
         * exception is caught, and null is returned. Each call appends again, so running it twice
         * lists every item twice.
         */
        public List<Item> parseItems() {
            try {
                JSONArray keyArray = this.json.names();
                for (int k = 0; k < keyArray.length(); k++) {
                    String key = keyArray.getString(k);
                    JSONObject contacts = this.json.getJSONObject(key);
                    Set<String> subKeys = new HashSet();
                    Iterator<?> mapKeys = contacts.keys();
                    while (mapKeys.hasNext()) {
                        subKeys.add(mapKeys.next().toString());
                    }
                    if (subKeys.contains("id") || subKeys.contains("en")) {
                        Item item = new Item();
                        item.key = key;
                        item.letter = toIndexLetter(item.key);
                        item.english = contacts.getString("en");
                        item.code = contacts.getString("id");
                        item.expandable = false;
                        item.persons = null;
                        this.items.add(item);
                    } else {
                        Item item = new Item();
                        item.key = key;
                        item.letter = toIndexLetter(item.key);
                        item.expandable = true;
                        item.json = contacts;
                        item.persons = new ArrayList();
                        this.items.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.items;
        }
    }

    /**
     * Third level, shaped like Group; a container item gets its persons through parsePersons.
     */
    public static class Item implements Serializable {
        public String key;
        public String english;
        public String code;
        public String letter;
        public boolean expandable;
        public List<Person> persons;
        public transient JSONObject json;

        /**
         * Same key-only equality as Group.equals.
         */
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null) {
                    result = false;
                } else if (getClass() != o.getClass()) {
                    result = false;
                } else {
                    ContactIndex.Item that = (ContactIndex.Item) o;
                    if (this.key == null || that.key == null || !this.key.equals(that.key)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        /**
         * Adds a Person only for children with an "id" or "en" key and skips all others, since
         * Person has no container form. Returns the live persons list, which is null on a leaf
         * item.
         */
        public List<Person> parsePersons() {
            try {
                JSONArray keyArray = this.json.names();
                for (int k = 0; k < keyArray.length(); k++) {
                    String key = keyArray.getString(k);
                    JSONObject contacts = this.json.getJSONObject(key);
                    Set<String> subKeys = new HashSet();
                    Iterator<?> mapKeys = contacts.keys();
                    while (mapKeys.hasNext()) {
                        subKeys.add(mapKeys.next().toString());
                    }
                    if (subKeys.contains("id") || subKeys.contains("en")) {
                        Person person = new Person();
                        person.key = key;
                        person.letter = toIndexLetter(person.key);
                        person.english = contacts.getString("en");
                        person.code = contacts.getString("id");
                        this.persons.add(person);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.persons;
        }
    }

    /**
     * Lowest level, always a leaf holding key, letter, code and english.
     */
    public static class Person implements Serializable {
        public String key;
        public String english;
        public String code;
        public String letter;

        /**
         * Same key-only equality as Group.equals.
         */
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null) {
                    result = false;
                } else if (getClass() != o.getClass()) {
                    result = false;
                } else {
                    ContactIndex.Person that = (ContactIndex.Person) o;
                    if (this.key == null || that.key == null || !this.key.equals(that.key)) {
                        result = false;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Top level, created by the ContactIndex constructor; container categories fill groups through
     * parseGroups.
     */
    public static class Category implements Serializable {
        public String key;
        public String english;
        public String code;
        public String letter;
        public boolean expandable;
        public List<Group> groups;
        public transient JSONObject json;

        /**
         * Same key-only equality as Group.equals.
         */
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null) {
                    result = false;
                } else if (getClass() != o.getClass()) {
                    result = false;
                } else {
                    ContactIndex.Category that = (ContactIndex.Category) o;
                    if (this.key == null || that.key == null || !this.key.equals(that.key)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        /**
         * Appends one Group per key in json and returns the live groups list. Like parseItems, it
         * needs a container entry, and an exception part way keeps the groups added so far.
         */
        public List<Group> parseGroups() {
            try {
                JSONArray keyArray = this.json.names();
                for (int k = 0; k < keyArray.length(); k++) {
                    String key = keyArray.getString(k);
                    JSONObject contacts = this.json.getJSONObject(key);
                    Set<String> subKeys = new HashSet();
                    Iterator<?> mapKeys = contacts.keys();
                    while (mapKeys.hasNext()) {
                        subKeys.add(mapKeys.next().toString());
                    }
                    if (subKeys.contains("id") || subKeys.contains("en")) {
                        Group group = new Group();
                        group.key = key;
                        group.letter = toIndexLetter(group.key);
                        group.english = contacts.getString("en");
                        group.code = contacts.getString("id");
                        group.expandable = false;
                        group.items = null;
                        this.groups.add(group);
                    } else {
                        Group group = new Group();
                        group.key = key;
                        group.letter = toIndexLetter(group.key);
                        group.expandable = true;
                        group.items = new ArrayList();
                        group.json = contacts;
                        this.groups.add(group);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.groups;
        }
    }
}
