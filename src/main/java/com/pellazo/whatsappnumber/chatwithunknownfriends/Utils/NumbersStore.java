/*
 * Holds one process-wide Numbers object behind a static getter and setter, and maps an integer key
 * to a fixed string. For the keys it knows, it builds a byte array, XORs each byte with the key
 * and reads the result as UTF-8. getNumbers returns null until setNumbers has been called.
 * decodeString never touches the Numbers holder. Its references to the static fields of
 * ShuffleState all sit inside the key -1 branch.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Numbers;

import java.util.List;

public class NumbersStore {

    /**
     * Static, so one value is shared by every caller in the process. It starts as null and stays
     * until setNumbers replaces it.
     */
    private static Numbers numbers;

    /**
     * Returns whatever setNumbers stored last, or null if it has never been called.
     */
    public static Numbers getNumbers() {
        return numbers;
    }

    static int outerIndex = 0;

    static int middleIndex = 0;

    static int innerIndex = 0;

    static List<String> values = null;

    static int[] keys = null;

    // XOR-decodes the embedded byte array selected by the key; returns null for unknown keys
    public static String decodeString(int key) {
        // Any exception inside, such as an index error or the checked exception from naming a
        // charset by string, is swallowed by the outer catch, and the method returns null, so
        // callers must handle null.
        try {
            // bytes stays null on every path that does not return early, which leads to the final
            // return null.
            byte[] bytes = null;
            // No byte array is assigned anywhere under key -1, so control leaves this branch and
            // reaches the final return null.
            if (key == -1) {
                if (key == -2) {
                    // The loops below touch nothing while ShuffleState.keys is null.
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            // This write has its own try, so a failure skips only this write and
                            // the outer loop carries on.
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            // The bound rereads the list size on each pass, and List.set never
                            // changes the size, so the bound stays steady while the elements are
                            // rewritten.
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                // This write has no local try, so an exception here leaves all
                                // three loops at once and ends the call through the outer catch
                                // with null.
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                // The inner bound grows with both outer counters, e.g. outerIndex
                                // 1 and middleIndex 2 allow inner indices below 3.
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            // Index 0 is rebuilt from its own current text with
                                            // outerIndex appended, e.g. "a" with outerIndex 2
                                            // becomes "a2".
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {

                                            // Other indices read the element at 408785142 and
                                            // append middleIndex. A failed read only skips this
                                            // write, because of the surrounding try.
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    // innerIndex is advanced here and again by the for header, so
                                    // it steps by two and visits only even indices: 0, 2, 4 and so
                                    // on.
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    // The same three nested loops run again on the same ShuffleState fields, so
                    // each pass starts from the list as the previous pass left it.
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    // A third copy of the loops, again continuing from the state left by the copy
                    // above.
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                } else if (key == -3) {

                    // The loops in this branch are identical to those above, and each copy
                    // continues from the list as the one before left it.
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                } else if (key == -4) {
                    // The same loops appear three more times here, with the same shared state and
                    // the same exception handling.
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                    if (ShuffleState.keys != null) {
                        for (ShuffleState.outerIndex = 0; ShuffleState.outerIndex < ShuffleState.keys.length; ShuffleState.outerIndex++) {
                            try {
                                ShuffleState.values.set(408785142, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.outerIndex) + ShuffleState.keys[ShuffleState.outerIndex] + "408785142");
                            } catch (Exception e) {
                            }
                            for (ShuffleState.middleIndex = 0; ShuffleState.middleIndex < ShuffleState.values.size(); ShuffleState.middleIndex++) {
                                ShuffleState.values.set(ShuffleState.middleIndex, ShuffleState.values.get(ShuffleState.values.size() - ShuffleState.middleIndex) + ShuffleState.keys[408785142] + "408785142");
                                for (ShuffleState.innerIndex = 0; ShuffleState.innerIndex < ShuffleState.outerIndex + ShuffleState.middleIndex; ShuffleState.innerIndex++) {
                                    try {
                                        if (ShuffleState.innerIndex == 0) {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(0) + ShuffleState.outerIndex);
                                        } else {
                                            ShuffleState.values.set(ShuffleState.innerIndex, ShuffleState.values.get(408785142) + ShuffleState.middleIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                    ShuffleState.innerIndex++;
                                }
                            }
                        }
                    }
                }

            } else if (key == 36) {
                // Each call builds a fresh array, so XORing it in place never changes the data
                // seen by later calls.
                bytes = new byte[]{76, 80, 80, 84, 87, 30, 11, 11, 87, 80, 75, 86, 69, 67, 65, 10, 67, 75, 75,
                        67, 72, 65, 69, 84, 77, 87, 10, 71, 75, 73, 11, 71, 76, 69, 80, 83, 77, 80, 76, 81, 74, 79,
                        74, 75, 83, 74, 66, 86, 77, 65, 74, 64, 87, 11, 71, 76, 69, 80, 10, 78, 87, 75, 74};
                for (int i = 0; i < bytes.length; i++) {
                    // The compound ^= narrows to byte, so only the key's low 8 bits count: 36 is
                    // 0x24, so each byte b becomes b ^ 0x24.
                    bytes[i] ^= key;
                }
                // Naming the charset by string can throw a checked exception, which is why the
                // whole body sits in a try.
                return new String(bytes, "UTF-8");

            } else if (key == 3799) {
                // 3799 is 0xED7, so after narrowing each byte is XORed with 0xD7.
                bytes = new byte[]{-126, -125, -111, -6, -17};
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key;
                }
                return new String(bytes, "UTF-8");

            } else if (key == 4039) {
                // 4039 is 0xFC7, so the mask in effect is 0xC7. That differs from the 0xD7 of the
                // branch above, as do the stored bytes.
                bytes = new byte[]{-110, -109, -127, -22, -1};
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key;
                }
                return new String(bytes, "UTF-8");

            }
        } catch (Exception ignored) {
        }
        // Reached for key -1, for any key without an array, and after any caught exception.
        return null;
    }

    /**
     * Replaces the shared value for every later getNumbers caller. Passing null puts it back to
     * the unset state.
     */
    public static void setNumbers(Numbers numbers) {
        NumbersStore.numbers = numbers;
    }

}
