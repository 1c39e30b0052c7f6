package unnamed;

class DocumentChangeTask implements Runnable {
    final DocumentPropertyListener listener;

    DocumentChangeTask(DocumentPropertyListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Reloads the selected form and page into the panel, unless the panel was disposed
        // (with its module) after the change was queued.
        if (listener.panel.getContext() != null) {
            listener.panel.reloadPages();
        }
    }
}
