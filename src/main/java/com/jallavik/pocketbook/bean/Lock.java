package com.jallavik.pocketbook.bean;

/**
 * The private shelf's gesture lock. There is one row only: the id is always 1, so saving a new
 * pattern replaces the old one.
 */
public class Lock {
    /**
     * Set to 1 on every construction, but setId can still change it afterwards.
     */
    private Long id = 1L;
    private String pattern;     //点的序号,逗号结尾,如"0,4,8,"
    /**
     * false with the no-argument constructor; the accessors are getIsOpen and setIsOpen.
     */
    private boolean isOpen;

    public Lock(String pattern, boolean isOpen) {
        this.pattern = pattern;
        this.isOpen = isOpen;
    }

    public Lock() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
