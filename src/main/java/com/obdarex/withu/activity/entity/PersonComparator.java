/*
 * Orders ContactIndex persons by index letter: "@" first, "#" last, and others by
 * String.compareTo.
 */
package com.obdarex.withu.activity.entity;

import com.obdarex.withu.activity.entity.ContactIndex.Person;

import java.util.Comparator;

final class PersonComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return comparePersons((Person) o1, (Person) o2);
    }

    public int comparePersons(Person a, Person b) {
        if (a.letter.equals(b.letter)) {
            return 0;
        }
        // For example, "A" against "#" returns -1, so "#" persons come last.
        if ((a.letter.equals("@")) || (b.letter.equals("#"))) {
            return -1;
        }
        if ((a.letter.equals("#")) || (b.letter.equals("@"))) {
            return 1;
        }
        return a.letter.compareTo(b.letter);
    }
}
