/*
 * Immutable holder for one promoted app from a server reply; the parser has already joined the
 * icon address to the image base URL.
 */
package com.ralviria.photoblender.parser.model;

/**
 * A promoted app: its name, the address of its icon and the link that opens it.
 */
public class AppInfo {
    private final String name;
    private final String iconLink;
    private final String link;

    public AppInfo(String name, String iconLink, String link) {
        this.name = name;
        this.iconLink = iconLink;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }
}
