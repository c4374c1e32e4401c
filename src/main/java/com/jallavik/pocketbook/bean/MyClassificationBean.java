package com.jallavik.pocketbook.bean;

/**
 * A shelf category, kept as JSON in the preferences under "myBookShelf". Two beans with the same
 * id are the same category.
 */
public class MyClassificationBean {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // name takes no part, and two beans whose ids are both null count as equal.
        return o instanceof MyClassificationBean && (id == null ? ((MyClassificationBean) o).id == null : id.equals(((MyClassificationBean) o).id));
    }

    @Override
    public int hashCode() {
        // Uses only id, like equals, so equal beans share a hash.
        return id == null ? 0 : id.hashCode();
    }
}
