/*
 * Holds a server's hardware figures (network, CPU and drives) and prints them as key=value lines.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.List;

import unnamed.StringBuilders;

public class HardwareStatistic {

    public class Drive {
        public String name;
        public Long capacity;
        public Long freeSpace;
    }

    public String name;

    public List<Drive> drives = null;
    public String netMaxUsage;

    public String totalCPU;

    @Override
    public String toString() {

        // Prints the text after the first five characters of netMaxUsage and totalCPU. Both must
        // be non-null and at least five characters long, or substring throws.
        StringBuilder stringBuilder = StringBuilders.newStringBuilder("netMaxUsage=");

        stringBuilder.append(netMaxUsage.substring(5))
                .append("\n")
                .append("totalCPU=").append(totalCPU.substring(5))
        ;

        // drives starts as null, so it must be filled before toString runs. Each drive prints as
        // its own braced block.
        for (Drive drive: drives) {
            stringBuilder.append("\n{")
                    .append("\nname=").append(drive.name)
                    .append("\n")
                    .append("capacity=").append(drive.capacity)
                    .append("\n")
                    .append("freeSpace=").append(drive.freeSpace)
                    .append("\n}")
            ;
        }

        stringBuilder.append("\n");

        return stringBuilder.toString();
    }
}
