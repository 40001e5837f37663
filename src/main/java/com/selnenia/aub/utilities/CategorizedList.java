/*
 * Flattens a list of Directory entries into one list for sectioned display. Entries are grouped by
 * department, and those without one go under "Students". Groups are sorted by name, and each
 * group's name is added as a String header followed by its Directory entries. The result mixes
 * Strings and Directory objects, so readers must check each element's type.
 */
package com.selnenia.aub.utilities;

import com.selnenia.aub.data.server.objects.Directory;
import com.obtalia.reloaded.utils.CategorizedArrayList;

import java.util.ArrayList;
import java.util.Comparator;

public class CategorizedList {
    protected ArrayList<Object> items = new ArrayList<Object>();
    protected ArrayList<Directory> data;

    public CategorizedList(ArrayList<Directory> data)
    {
        this.data = data;
    }

    public ArrayList<Object> getCategorizedList()
    {
        CategorizedArrayList<Directory> sorted = new CategorizedArrayList<Directory>();
        // Rebuilt on every call, so repeated calls don't stack duplicate headers.
        items = new ArrayList<Object>();
        int i;
        for(i = 0; i < data.size(); i++)
        {
            String key;
            Directory item = data.get(i);
            // Example: departments "Math", null and "Art" produce "Art", its entry, "Math", its
            // entry, "Students", and the entry with no department.
            if((key = item.getDepartment()) != null)
                sorted.addItem(key, item);
            else
                sorted.addItem("Students", item);
        }

        ArrayList<CategorizedArrayList<Directory>.Category> cats = sorted.getCategories(new Comparator<CategorizedArrayList<Directory>.Category>() {
            @Override
            public int compare(CategorizedArrayList<Directory>.Category lhs, CategorizedArrayList<Directory>.Category rhs) {
                // String.compareTo is case-sensitive, so an uppercase name such as "Zoo" sorts
                // before "art".
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        for(i = 0; i < cats.size(); i++)
        {
            CategorizedArrayList.Category cat = cats.get(i);
            String header = cat.getName();
            items.add(header);
            ArrayList<Directory> subItems = cat.getItems();
            for(int j = 0; j < subItems.size(); j++)
                items.add(subItems.get(j));
        }
        return items;
    }
}
