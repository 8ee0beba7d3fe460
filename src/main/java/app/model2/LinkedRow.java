/*
 * Stores one sparse row of a linear system as a singly linked list threaded through parallel
 * arrays: variables holds a variable id per slot, values its coefficient, and nextIndex the
 * following slot, with head as the first slot and -1 ending the chain. Inserts link each new node
 * after the last smaller id, so the chain stays in ascending id order and walks go from the lowest
 * id up. Each insert or removal also updates the variable through addToRow, removeFromRow and
 * usageInRowCount. Slots are filled in sequence via tail, then freed slots are reused, and failing
 * that all arrays double.
 */
package app.model2;

import java.util.Arrays;

public class LinkedRow implements LinearRow.RowVariables {
    public int head = -1;
    /**
     * While full is false, this is the last slot filled in sequence; once full, it instead names a
     * candidate slot for reuse, such as the one removeVariable last freed.
     */
    public int tail = -1;
    public boolean full = false;
    /**
     * Number of live entries; every walk stops after size nodes, whatever nextIndex holds.
     */
    public int size = 0;
    public int capacity = 8;

    public int[] variables;
    public int[] nextIndex;
    public float[] values;

    public final LinearRow row;
    public final LinearSystem system;

    public LinkedRow(LinearRow row, LinearSystem system) {
        this.row = row;
        this.system = system;
        variables = new int[capacity];
        nextIndex = new int[capacity];
        values = new float[capacity];
    }

    @Override
    public final void clear() {
        int current = head;
        // Detaches each live variable from this row before the chain is dropped; slot contents
        // stay in place and are overwritten by later inserts.
        for (int i = 0; current != -1 && i < size; i++) {
            SolverVariable v = system.indexedVariables[variables[current]];
            if (v != null) {
                v.removeFromRow(row);
            }
            current = nextIndex[current];
        }

        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public int getCurrentSize() {
        return size;
    }

    @Override
    public float getValueAt(int index) {
        // Index counts positions along the chain, not array slots, so 0 is the lowest-id entry; an
        // index at or beyond size yields 0.
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (i == index) {
                return values[current];
            }
            current = nextIndex[current];
        }
        return 0;
    }


    @Override
    public final void setCoefficient(SolverVariable variable, float value) {
        // An exact zero removes the entry and also detaches the variable from this row.
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        // Empty chain: the entry takes slot 0 as the only node, and tail advances, flagging the
        // arrays full if that was their last slot.
        if (head == -1) {
            head = 0;
            values[head] = value;
            variables[head] = variable.id;
            nextIndex[head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;

        int previous = -1;
        // One pass either finds the id and overwrites its coefficient with the links untouched, or
        // leaves in previous the last node with a smaller id, which is where a new node must go.
        for (int i = 0; current != -1 && i < size; i++) {

            if (variables[current] == variable.id) {
                values[current] = value;
                return;
            }

            if (variables[current] < variable.id) {
                previous = current;
            }

            current = nextIndex[current];
        }

        // Pick a slot: the one after tail while filling in sequence; once full, tail is used only
        // if removeVariable marked it -1, otherwise the search falls through.
        int availableIndex = tail + 1;
        if (full) {
            if (variables[tail] != -1) {
                availableIndex = variables.length;
            } else {
                availableIndex = tail;
            }
        }

        // Scan for any slot marked -1, which must exist when size is below the array length.
        if (availableIndex >= variables.length && size < variables.length) {
            for (int j = 0; j < variables.length; j++) {
                if (variables[j] == -1) {
                    availableIndex = j;
                    break;
                }
            }
        }

        // No free slot, so all arrays double and the node takes the first new slot. Example: with
        // capacity 8 and 8 live entries, capacity becomes 16, the node goes in slot 8, and tail
        // ends at 8 with full cleared.
        if (availableIndex >= variables.length) {
            availableIndex = variables.length;
            capacity *= 2;
            full = false;
            tail = availableIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variables = Arrays.copyOf(variables, capacity);
            nextIndex = Arrays.copyOf(nextIndex, capacity);
        }

        variables[availableIndex] = variable.id;
        values[availableIndex] = value;
        // For example, with ids 2→7, a new id 5 gives 2→5→7, and a new id 1 becomes the head,
        // giving 1→2→7.
        if (previous != -1) {
            nextIndex[availableIndex] = nextIndex[previous];
            nextIndex[previous] = availableIndex;
        } else {
            nextIndex[availableIndex] = head;
            head = availableIndex;
        }
        variable.usageInRowCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }
        if (size >= variables.length) {
            full = true;
        }
        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    @Override
    public float substituteRow(LinearRow row, boolean simplify) {
        // Replaces row.variable here by that row's entries: its coefficient c is removed, then c
        // times each entry of the other row is added. Example: 2x + y with x's row holding 3z and
        // −w becomes y + 6z − 2w, and the method returns 2.
        float value = getCoefficient(row.variable);
        removeVariable(row.variable, simplify);
        LinearRow.RowVariables variables = row.variables;
        int count = variables.getCurrentSize();
        for (int i = 0; i < count; i++) {
            SolverVariable variable = variables.getVariable(i);
            addVariable(variable, variables.getCoefficient(variable) * value, simplify);
        }
        return value;
    }

    @Override
    public SolverVariable getVariable(int index) {
        int current = head;

        for (int i = 0; current != -1 && i < size; i++) {
            if (i == index) {
                return system.indexedVariables[variables[current]];
            }
            current = nextIndex[current];
        }
        return null;
    }

    @Override
    public final float getCoefficient(SolverVariable variable) {
        int current = head;

        for (int i = 0; current != -1 && i < size; i++) {
            if (variables[current] == variable.id) {
                return values[current];
            }

            current = nextIndex[current];
        }
        return 0;
    }

    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        // Returns the removed coefficient, or 0 when the variable is absent.
        if (head == -1) return 0;

        int current = head;
        int previous = -1;
        for (int i = 0; current != -1 && i < size; i++) {

            if (variables[current] == variable.id) {
                if (current == head) {
                    head = nextIndex[current];
                } else {
                    nextIndex[previous] = nextIndex[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.usageInRowCount--;
                size--;
                // Marking the slot -1 lets the free-slot search find it; when full, tail also
                // points at it for direct reuse.
                variables[current] = -1;
                if (full) {
                    tail = current;
                }
                return values[current];
            }

            previous = current;
            current = nextIndex[current];
        }
        return 0;
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        if (head == -1) return false;

        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variables[current] == variable.id) {
                return true;
            }
            current = nextIndex[current];
        }
        return false;
    }

    @Override
    public void divideByAmount(float amount) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            // Float division, so an amount of 0 gives infinities or NaN rather than an exception.
            values[current] /= amount;
            current = nextIndex[current];
        }
    }

    @Override
    public void negate() {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            values[current] *= -1;
            current = nextIndex[current];
        }
    }

    @Override
    public void addVariable(SolverVariable variable, float value, boolean removeFromDefinition) {
        // Adds value to the variable's coefficient; contributions within ±0.001 of zero are
        // ignored.
        if (value > -0.001F && value < 0.001F) {
            return;
        }

        if (head == -1) {
            head = 0;
            values[head] = value;
            variables[head] = variable.id;
            nextIndex[head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;

        int previous = -1;
        for (int i = 0; current != -1 && i < size; i++) {

            if (variables[current] == variable.id) {
                float v = values[current] + value;
                // A sum within ±0.001 snaps to 0 and unlinks the node; for example, 0.5 plus
                // −0.4995 drops the variable from the row.
                if (v > -0.001F && v < 0.001F) {
                    v = 0;
                }
                values[current] = v;
                if (v == 0) {
                    if (current == head) {
                        head = nextIndex[current];
                    } else {
                        nextIndex[previous] = nextIndex[current];
                    }
                    if (removeFromDefinition) {
                        variable.removeFromRow(row);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageInRowCount--;
                    size--;
                }
                return;
            }

            if (variables[current] < variable.id) {
                previous = current;
            }

            current = nextIndex[current];
        }

        int availableIndex = tail + 1;
        if (full) {
            if (variables[tail] != -1) {
                availableIndex = variables.length;
            } else {
                availableIndex = tail;
            }
        }

        if (availableIndex >= variables.length && size < variables.length) {
            for (int j = 0; j < variables.length; j++) {
                if (variables[j] == -1) {
                    availableIndex = j;
                    break;
                }
            }
        }

        if (availableIndex >= variables.length) {
            availableIndex = variables.length;
            capacity *= 2;
            full = false;
            tail = availableIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variables = Arrays.copyOf(variables, capacity);
            nextIndex = Arrays.copyOf(nextIndex, capacity);
        }

        variables[availableIndex] = variable.id;
        values[availableIndex] = value;
        if (previous != -1) {
            nextIndex[availableIndex] = nextIndex[previous];
            nextIndex[previous] = availableIndex;
        } else {
            nextIndex[availableIndex] = head;
            head = availableIndex;
        }
        variable.usageInRowCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }
        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    @Override
    public String toString() {
        String result = "";
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            result += " -> ";
            result += values[current] + " : ";
            result += system.indexedVariables[variables[current]];
            current = nextIndex[current];
        }
        return result;
    }
}
