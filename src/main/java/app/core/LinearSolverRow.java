/*
 * Holds one row of a linear system and keeps it in step with the variables it names. addToRow
 * accumulates into a coefficient and drops the entry when the sum lands within 0.001 of zero.
 * setVariable overwrites a coefficient and drops the entry only on exactly zero, and
 * removeVariable unlinks an entry and returns its coefficient. Insertions raise the variable's
 * rowUsageCount and attach the owning EquationRow, while removals lower the count and detach only
 * when asked. Reads walk the links from head and turn ids back into variables through
 * variablePool's indexedVariables.
 */
package app.core;

import java.util.Arrays;

// Sparse, id-ordered linked list of variables and their coefficients, kept in parallel arrays
public final class LinearSolverRow {
    /**
     * Number of live entries. Every walk stops after this many nodes as well as at a -1 link.
     */
    public int size = 0;
    /**
     * Current length of the three parallel arrays. It doubles, 8 to 16 to 32, whenever no slot is
     * free.
     */
    public int capacity = 8;
    public int[] variableIds = new int[8];
    /**
     * For each slot, the index of the next entry in ascending-id order, or -1 at the tail.
     */
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * Slot of the entry with the smallest id, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * While full is false, this is the highest slot handed out so far. Once full, a removal points
     * it at the freed slot so that the next insertion tries that slot first.
     */
    public int lastIndex = -1;
    /**
     * Set when sequential allocation reaches the end of the arrays. Cleared when the arrays grow
     * or the row is cleared.
     */
    public boolean full = false;
    public final EquationRow solver;
    public final SolverCache variablePool;

    public LinearSolverRow(EquationRow solver, SolverCache variablePool) {
        this.solver = solver;
        this.variablePool = variablePool;
    }

    /**
     * Adds value to the variable's coefficient, inserting a new entry in id order if the variable
     * is absent. With removeFromDefinition, the row is also detached from the variable when the
     * sum cancels to zero.
     */
    public final void addToRow(LinearVariable variable, float value, boolean removeFromDefinition) {
        // Changes smaller than 0.001 in magnitude are ignored, so adding 0.0005 leaves the row
        // untouched.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        int current = this.head;
        EquationRow row = this.solver;
        // An empty row starts again at slot 0 and advances lastIndex past it unless full is set.
        if (current == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.rowUsageCount++;
            variable.attachRow(row);
            this.size++;
            if (!this.full) {
                int next = this.lastIndex + 1;
                this.lastIndex = next;
                int[] ids = this.variableIds;
                if (next >= ids.length) {
                    this.full = true;
                    this.lastIndex = ids.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int previous = -1;
        int counted = 0;
        while (current != -1 && counted < this.size) {
            int id = this.variableIds[current];
            int targetId = variable.id;
            if (id == targetId) {
                float[] vals = this.values;
                float sum = vals[current] + value;
                // A sum within 0.001 of zero removes the entry. With 2.0 stored, adding -1.9995
                // gives 0.0005, so the entry is unlinked and size drops by one.
                boolean zero = sum > -0.001f && sum < 0.001f;
                vals[current] = zero ? 0.0f : sum;
                if (zero) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] links = this.nextIndices;
                        links[previous] = links[current];
                    }
                    if (removeFromDefinition) {
                        variable.detachRow(row);
                    }
                    if (this.full) {
                        // In full mode, the freed slot becomes the first candidate for the next
                        // insertion.
                        this.lastIndex = current;
                    }
                    variable.rowUsageCount--;
                    this.size--;
                    return;
                }
                return;
            }
            // previous ends as the last entry with a smaller id. In an ascending list that is the
            // direct predecessor of both a matched entry and the insertion point. With ids 1 -> 3,
            // inserting 2 leaves previous at id 1's slot.
            if (id < targetId) {
                previous = current;
            }
            current = this.nextIndices[current];
            counted++;
        }
        int slot;
        int next = this.lastIndex + 1;
        if (this.full) {
            // In full mode, the slot at lastIndex is reused only if its id is -1. Otherwise slot
            // is set past the end, which forces a free-slot search or growth.
            slot = this.variableIds[this.lastIndex] != -1 ? this.variableIds.length : this.lastIndex;
        } else {
            slot = next;
        }
        int[] ids = this.variableIds;
        // A linear scan for an id of -1 runs only when the live count shows spare room in the
        // arrays.
        if (slot >= ids.length && this.size < ids.length) {
            int free = 0;
            while (free < this.variableIds.length) {
                if (this.variableIds[free] == -1) {
                    slot = free;
                    break;
                }
                free++;
            }
        }
        int[] currentIds = this.variableIds;
        // When no free slot is found, the arrays double and the entry takes the first new slot.
        // For example, with 8 live entries a ninth insert goes to slot 8 of the 16-long arrays,
        // and lastIndex ends at 8.
        if (slot >= currentIds.length) {
            int length = currentIds.length;
            int newCapacity = this.capacity * 2;
            this.capacity = newCapacity;
            this.full = false;
            this.lastIndex = length - 1;
            this.values = Arrays.copyOf(this.values, newCapacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            slot = length;
        }
        this.variableIds[slot] = variable.id;
        this.values[slot] = value;
        // Linking after previous keeps ascending id order. When no smaller id exists, the entry
        // becomes the new head.
        if (previous != -1) {
            int[] links = this.nextIndices;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.rowUsageCount++;
        variable.attachRow(row);
        this.size++;
        if (!this.full) {
            this.lastIndex++;
        }
        // Reaching the array end switches to full mode and pins lastIndex to the last slot.
        if (this.lastIndex >= this.variableIds.length) {
            this.full = true;
            this.lastIndex = this.variableIds.length - 1;
        }
    }

    /**
     * Detaches the owning row from every listed variable, then empties the list. The arrays keep
     * their capacity.
     */
    public final void clearRow() {
        int current = this.head;
        int counted = 0;
        while (current != -1 && counted < this.size) {
            // Ids index directly into the pool's variable array, and a null pool entry is skipped.
            LinearVariable variable = ((LinearVariable[]) this.variablePool.indexedVariables)[this.variableIds[current]];
            if (variable != null) {
                variable.detachRow(this.solver);
            }
            current = this.nextIndices[current];
            counted++;
        }
        this.head = -1;
        this.lastIndex = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Looks up the coefficient by id. An absent variable reads as 0, the same as a zero
     * coefficient.
     */
    public final float getValueOf(LinearVariable variable) {
        int current = this.head;
        int counted = 0;
        while (current != -1 && counted < this.size) {
            if (this.variableIds[current] == variable.id) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            counted++;
        }
        return 0.0f;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * index counts positions in ascending id order, not array slots. With slot 0 holding id 3 and
     * slot 1 holding id 1, index 0 returns id 1. An out-of-range index returns null.
     */
    public final LinearVariable getVariableAt(int index) {
        int current = this.head;
        int counted = 0;
        while (current != -1 && counted < this.size) {
            if (counted == index) {
                return ((LinearVariable[]) this.variablePool.indexedVariables)[this.variableIds[current]];
            }
            current = this.nextIndices[current];
            counted++;
        }
        return null;
    }

    /**
     * Uses the same positional walk as getVariableAt, and an out-of-range index gives 0.
     */
    public final float getValueAt(int index) {
        int current = this.head;
        int counted = 0;
        while (current != -1 && counted < this.size) {
            if (counted == index) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            counted++;
        }
        return 0.0f;
    }

    /**
     * Overwrites the variable's coefficient without addToRow's 0.001 threshold. Exactly 0 removes
     * the entry and detaches the row.
     */
    public final void setVariable(LinearVariable variable, float value) {
        if (value == 0.0f) {
            removeVariable(variable, true);
            return;
        }
        int current = this.head;
        int previous = -1;
        int slot;
        int counted = 0;
        EquationRow row = this.solver;
        if (current == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.rowUsageCount++;
            variable.attachRow(row);
            this.size++;
            if (!this.full) {
                int next = this.lastIndex + 1;
                this.lastIndex = next;
                int[] ids = this.variableIds;
                if (next >= ids.length) {
                    this.full = true;
                    this.lastIndex = ids.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        while (current != -1 && counted < this.size) {
            int id = this.variableIds[current];
            int targetId = variable.id;
            if (id == targetId) {
                // An existing entry keeps its slot and links, and only its value changes.
                this.values[current] = value;
                return;
            }
            if (id < targetId) {
                previous = current;
            }
            current = this.nextIndices[current];
            counted++;
        }
        int next = this.lastIndex + 1;
        if (this.full) {
            slot = this.variableIds[this.lastIndex] != -1 ? this.variableIds.length : this.lastIndex;
        } else {
            slot = next;
        }
        int[] ids = this.variableIds;
        if (slot >= ids.length && this.size < ids.length) {
            int free = 0;
            while (free < this.variableIds.length) {
                if (this.variableIds[free] == -1) {
                    slot = free;
                    break;
                }
                free++;
            }
        }
        int[] currentIds = this.variableIds;
        if (slot >= currentIds.length) {
            int length = currentIds.length;
            int newCapacity = this.capacity * 2;
            this.capacity = newCapacity;
            this.full = false;
            this.lastIndex = length - 1;
            this.values = Arrays.copyOf(this.values, newCapacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            slot = length;
        }
        this.variableIds[slot] = variable.id;
        this.values[slot] = value;
        if (previous != -1) {
            int[] links = this.nextIndices;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.rowUsageCount++;
        variable.attachRow(row);
        int newSize = this.size + 1;
        this.size = newSize;
        if (!this.full) {
            this.lastIndex++;
        }
        // Unlike addToRow, this also sets full once the live count reaches the array length.
        if (newSize >= this.variableIds.length) {
            this.full = true;
        }
        if (this.lastIndex >= this.variableIds.length) {
            this.full = true;
            this.lastIndex = this.variableIds.length - 1;
        }
    }

    /**
     * Unlinks the variable's entry and returns its coefficient, or 0 if the variable is absent.
     */
    public final float removeVariable(LinearVariable variable, boolean removeFromDefinition) {
        int current = this.head;
        int counted = 0;
        int previous = -1;
        while (current != -1 && counted < this.size) {
            if (this.variableIds[current] == variable.id) {
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    int[] links = this.nextIndices;
                    links[previous] = links[current];
                }
                if (removeFromDefinition) {
                    variable.detachRow(this.solver);
                }
                variable.rowUsageCount--;
                this.size--;
                // Marking the slot with -1 lets the free-slot scan find it during later
                // insertions.
                this.variableIds[current] = -1;
                if (this.full) {
                    this.lastIndex = current;
                }
                return this.values[current];
            }
            // Here previous tracks every visited node, because unlinking needs the immediate
            // predecessor.
            previous = current;
            current = this.nextIndices[current];
            counted++;
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Walks entries in list order, adding each coefficient and its pooled variable to the
        // text. An empty row yields the empty string.
        int current = this.head;
        int counted = 0;
        String str = "";
        while (current != -1 && counted < this.size) {
            StringBuilder sb = TextBuilders.start(StringConcat.join(str, " -> "));
            sb.append(this.values[current]);
            sb.append(" : ");
            StringBuilder sb2 = TextBuilders.start(sb.toString());
            sb2.append(((LinearVariable[]) this.variablePool.indexedVariables)[this.variableIds[current]]);
            str = sb2.toString();
            current = this.nextIndices[current];
            counted++;
        }
        return str;
    }
}
